/*
 * Hosts the cart fragment declared in its layout and makes that fragment's back view visible. The
 * fragment exists only after setContentView inflates the layout, so initData must run after it.
 */
package com.tortevex.bagushangcheng.goodDetails;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.cart.CartFragment;
import com.tortevex.bagushangcheng.general.base.BaseActivity;

public class CartActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private CartFragment cartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        initView();
        initData();
    }

    private void initView(){

    }

    private void initData(){
        fragmentManager = getSupportFragmentManager();
        // The layout must declare a CartFragment with this id; if it does not, the lookup yields
        // nothing and the next line cannot run.
        cartFragment = (CartFragment) fragmentManager.findFragmentById(R.id.fragment_cart);
        cartFragment.getBackView().setVisibility(View.VISIBLE);
    }
}
