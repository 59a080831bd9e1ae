package com.mobile.androidapprecharge.shopping;

import android.content.Context;

import java.util.ArrayList;

// The checkout sheet's cart rows: ProductCartAdapter's rows, refreshing the sheet through the cart's SetProgressBar2, getCartProduct2, CartTotal2 and EmptyCart2.
public class ProductCartAdapter3 extends ProductCartAdapter {

    public ProductCartAdapter3(Context mContext, FragmentShoppingCart fragmentShoppingCart, ArrayList<GridItemCartProduct> mContentList) {
        // The anonymous subclass exists only to redirect those calls. The real fragment is
        // captured and gets every forwarded call.
        super(mContext, new FragmentShoppingCart() {
            @Override
            public void SetProgressBar(boolean value) {
                fragmentShoppingCart.SetProgressBar2(value);
            }

            @Override
            public void getCartProduct() {
                fragmentShoppingCart.getCartProduct2();
            }

            @Override
            public void CartTotal() {
                fragmentShoppingCart.CartTotal2();
            }

            @Override
            public void EmptyCart() {
                fragmentShoppingCart.EmptyCart2();
            }
        }, mContentList);
    }
}
