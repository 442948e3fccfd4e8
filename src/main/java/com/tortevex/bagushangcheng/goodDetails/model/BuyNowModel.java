/*
 * Serializable holder of a buy-now selection, with price and amount kept as text.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

import java.io.Serializable;

/**
 * Description: 立即购买
 */
public class BuyNowModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String goodName;
    public String price;
    public String color;
    public String size;
    public String goodAmount;
}
