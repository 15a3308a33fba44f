// Stand-in for the uni-app host's JS callback (DCloud uni-app SDK); no registry serves it.
package io.dcloud.feature.uniapp.bridge;

/** The JS function a module method was given; invoke hands it one answer. */
public interface UniJSCallback {
    void invoke(Object data);
}
