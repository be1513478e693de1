package com.garriza.campaign;

import java.util.ArrayList;

/**
 * Product campaign (type 1001). Parceling keeps only the base Campaign fields.
 */
public class Product extends Campaign {
    private String imageUrl;
    private String manufacturer;
    private String author;
    private String category;
    private String rating;
    private ArrayList<ProductListItem> productListItems;
    /**
     * Each entry is {name, type, url, image url}.
     */
    private ArrayList<String[]> videoItems;
    /**
     * Each entry is {link url, image url}.
     */
    private ArrayList<String[]> socialIcons;
    /**
     * Each entry is {product id, image url}.
     */
    private ArrayList<String[]> similarProducts;

    public Product() {
        super();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setProductListItems(ArrayList<ProductListItem> productListItems) {
        this.productListItems = productListItems;
    }

    public void setVideoItems(ArrayList<String[]> videoItems) {
        this.videoItems = videoItems;
    }

    public void setSocialIcons(ArrayList<String[]> socialIcons) {
        this.socialIcons = socialIcons;
    }

    public void setSimilarProducts(ArrayList<String[]> similarProducts) {
        this.similarProducts = similarProducts;
    }

    /**
     * One row of the product's list: a name, a right-hand label, a type and a url.
     */
    public static class ProductListItem {
        private String name;
        private String rightLabel;
        private String type;
        private String url;

        public void setName(String name) {
            this.name = name;
        }

        public void setRightLabel(String rightLabel) {
            this.rightLabel = rightLabel;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
