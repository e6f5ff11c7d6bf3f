/*
 * Starts activities for a result through a headless fragment attached to the caller's activity,
 * and hands each result to the callback given at launch. getResultFragment finds or adds one
 * ResultFragment per activity under a fixed tag. That fragment gives each call a fresh request
 * code and stores the callback under it. It launches at once, or queues the intent until its
 * onCreate. When the result arrives, or when the launch throws, deliver removes that code's
 * callback and invokes it.
 */
package com.melrolix.wandabrandreader.base.avoidonresult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 不用在页面里重写 onActivityResult：通过一个不带界面的 Fragment 启动目标页面，
 * 结果直接回调给启动时传入的 callback。
 * <p>
 * 用法：new ActivityResultHelper(activity).startForResult(intent, callback)
 */
public class ActivityResultHelper {

    /**
     * Also serves as the fragment tag used to find an existing ResultFragment, so repeated helpers
     * on one activity share it.
     */
    private static final String TAG = "ActivityResultHelper";

    /**
     * 结果回调（函数式接口，可直接写 lambda：(resultCode, data) -> {...}）
     */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * 结果回调。onActivityResult 与 onResult 是同一个回调的两种名字，实现其中一个即可。
     */
    public interface ActivityResultCallback extends Callback {
        /**
         * Lambdas target Callback directly. This subinterface routes onActivityResult to onResult,
         * so an implementer may override either name; overriding neither ignores the result.
         */
        @Override
        default void onActivityResult(int resultCode, Intent data) {
            onResult(resultCode, data);
        }

        default void onResult(int resultCode, Intent data) {
        }
    }

    private final ResultFragment resultFragment;

    public ActivityResultHelper(Activity activity) {
        // Null also fails this instanceof check, so it gets the same IllegalArgumentException.
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("ActivityResultHelper needs a FragmentActivity, got " + activity);
        }
        resultFragment = getResultFragment((FragmentActivity) activity);
    }

    public void startForResult(Intent intent, Callback callback) {
        resultFragment.startForResult(intent, callback);
    }

    public void start(Intent intent, Callback callback) {
        startForResult(intent, callback);
    }

    public void startActivityForResult(Intent intent, Callback callback) {
        startForResult(intent, callback);
    }

    /**
     * 每个页面只挂一个结果 Fragment，已有则复用
     */
    private static ResultFragment getResultFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof ResultFragment) {
            return (ResultFragment) fragment;
        }
        ResultFragment resultFragment = new ResultFragment();
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // instead of throwing.
        fragmentManager.beginTransaction().add(resultFragment, TAG).commitAllowingStateLoss();
        try {
            // 立即挂上页面，保证紧接着的 startActivityForResult 可用
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            // 正在执行其他事务时不能同步执行，交给 ResultFragment 在挂上之后再启动
            Log.w(TAG, "executePendingTransactions: " + e.getMessage());
        }
        return resultFragment;
    }

    /**
     * 不带界面的 Fragment，负责启动页面并接收结果
     */
    public static class ResultFragment extends Fragment {

        /**
         * Maps each request code still awaiting a result to its callback; deliver removes the
         * entry once it is used.
         */
        private final SparseArray<Callback> callbacks = new SparseArray<>();

        // 尚未挂到页面上时先记下，onCreate 时再启动
        private final SparseArray<Intent> pendingIntents = new SparseArray<>();

        private int nextRequestCode = 1;

        public ResultFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // SparseArray iterates in ascending key order, so queued intents launch in the order
            // their codes were handed out.
            for (int i = 0; i < pendingIntents.size(); i++) {
                launch(pendingIntents.keyAt(i), pendingIntents.valueAt(i));
            }
            pendingIntents.clear();
        }

        public void startForResult(Intent intent, Callback callback) {
            int requestCode = nextRequestCode();
            callbacks.put(requestCode, callback);
            if (isAdded()) {
                launch(requestCode, intent);
            } else {
                pendingIntents.put(requestCode, intent);
            }
        }

        @SuppressWarnings("deprecation")
        private void launch(int requestCode, Intent intent) {
            try {
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                // 目标页面不存在等情况：按取消回调，调用方不会一直等待
                Log.e(TAG, "startActivityForResult Exception:" + e.getMessage());
                deliver(requestCode, Activity.RESULT_CANCELED, null);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            deliver(requestCode, resultCode, data);
        }

        private void deliver(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            // The entry is removed before the callback runs, so each callback is called at most
            // once, and its code becomes free for nextRequestCode again.
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
        }

        private int nextRequestCode() {
            // 保持在 16 位以内，并跳过仍在等待结果的请求码
            do {
                // The counter starts at 1 and is advanced before use, so the first code is 2;
                // after 0xFFFF it wraps to 1. The while check skips any code still held in
                // callbacks.
                nextRequestCode = nextRequestCode >= 0xFFFF ? 1 : nextRequestCode + 1;
            } while (callbacks.get(nextRequestCode) != null);
            return nextRequestCode;
        }
    }
}
