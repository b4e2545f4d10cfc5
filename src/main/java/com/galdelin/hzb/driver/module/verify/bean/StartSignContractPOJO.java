package com.galdelin.hzb.driver.module.verify.bean;

/**
 * The backend's reply to the contract and licence calls: data is the URL of the page to show.
 */
public class StartSignContractPOJO {

    private String data;

    public String getData() {
        return data;
    }
}
