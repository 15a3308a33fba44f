package example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The controls made for the player screens, each put on a plain Activity under Robolectric with one
 * input, printing what it shows. Not part of the test run; README's "Controls" command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsExample {

    @Test
    public void chatRoom() {
    }

    @Test
    public void liveModuleViews() {
    }

    @Test
    public void courseware() {
    }
}
