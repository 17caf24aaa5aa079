package com.galmera.gameplus.model;

/**
 * One entry of the region code list: country name, dialling code and index category.
 */
public class CountryCodeModel {

    private String country;
    private String code;
    private String countrycodeCategory;

    /**
     * All three values are fixed at construction; there are no setters.
     */
    public CountryCodeModel(String country, String code, String countrycodeCategory) {
        this.country = country;
        this.code = code;
        this.countrycodeCategory = countrycodeCategory;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }

    public String getCountrycodeCategoryCategory() {
        return countrycodeCategory;
    }
}
