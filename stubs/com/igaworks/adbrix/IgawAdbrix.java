/*
 * Stand-in for IGAWorks adbrix purchase tracking: each purchase is logged and kept in `purchases`.
 */
package com.igaworks.adbrix;

import android.content.Context;
import android.util.Log;

import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Only logs and keeps each purchase, where the real adbrix reports it to its servers.
 */
public class IgawAdbrix {
    public static final List<IgawCommerceProductModel> purchases = new ArrayList<>();

    public static void purchase(Context context, String orderId, IgawCommerceProductModel product,
                                IgawCommerce.IgawPaymentMethod paymentMethod) {
        Log.d("IgawAdbrix", "purchase " + orderId + " " + product.productId + " " + product.price + " "
                + product.currency + " " + paymentMethod);
        purchases.add(product);
    }
}
