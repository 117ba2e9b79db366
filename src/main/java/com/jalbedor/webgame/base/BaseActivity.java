package com.jalbedor.webgame.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets the content view from getLayoutId(), then calls bindView() and initView() in that order.
 */
public abstract class BaseActivity extends Activity {

    public abstract int getLayoutId();

    public abstract void bindView();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindView();
        initView();
    }
}
