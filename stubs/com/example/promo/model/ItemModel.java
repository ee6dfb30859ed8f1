/* Stand-in for the promo library com.example.promo (outside code, not served). */
package com.example.promo.model;

public class ItemModel {
    /** The package to promote. */
    private String app;
    /** The icon's file name under the promo address. */
    private String icon;

    public String getApp() {
        return app;
    }

    public String getIcon() {
        return icon;
    }
}
