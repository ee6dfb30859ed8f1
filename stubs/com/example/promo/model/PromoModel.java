/* Stand-in for the promo library com.example.promo (outside code, not served). */
package com.example.promo.model;

import java.util.ArrayList;

public class PromoModel {
    private ArrayList<ItemModel> items;

    public ArrayList<ItemModel> getItems() {
        return items;
    }
}
