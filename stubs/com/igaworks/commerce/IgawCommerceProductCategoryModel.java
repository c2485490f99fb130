/* Stand-in for IGAWorks commerce's product categories. */
package com.igaworks.commerce;

public class IgawCommerceProductCategoryModel {
    public final String[] categories;

    private IgawCommerceProductCategoryModel(String[] categories) {
        this.categories = categories;
    }

    public static IgawCommerceProductCategoryModel create(String... categories) {
        return new IgawCommerceProductCategoryModel(categories);
    }
}
