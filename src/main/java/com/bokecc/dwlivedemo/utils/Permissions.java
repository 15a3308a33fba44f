/*
 * Asks for runtime permissions and reports through a callback how many are still not granted. When
 * some are missing, it adds a headless framework Fragment that requests them in onCreate. On the
 * result, the Fragment removes itself and recounts.
 */
package com.bokecc.dwlivedemo.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class Permissions {

    public interface Consumer<T> {
        void accept(T t);
    }

    /**
     * 申请权限：全部已授予时 consumer 立即得到 0；否则弹出系统授权框，结束后得到仍未授予的个数（0 为全部授予）
     */
    public static void request(Activity activity, String[] permissions, Consumer<Integer> consumer) {
        if (denied(activity, permissions).isEmpty()) {
            consumer.accept(0);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.consumer = consumer;
        // Allowing state loss lets the request start even after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(fragment, "permissions").commitAllowingStateLoss();
    }

    private static List<String> denied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Input order is kept; a permission listed twice is counted twice.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** 无界面的 Fragment：发起申请并收取结果 */
    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private Consumer<Integer> consumer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 系统重建的实例没有待申请的权限
            if (permissions != null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            // Removes itself before reporting, then recounts with checkSelfPermission rather than
            // grantResults: asking for three and getting two granted reports 1.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            consumer.accept(denied(getActivity(), permissions).size());
        }
    }
}
