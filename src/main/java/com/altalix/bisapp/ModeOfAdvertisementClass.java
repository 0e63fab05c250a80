package com.altalix.bisapp;

/**
 * A mode of advertisement, listed by ModeOfAdvAdapter.
 */
public class ModeOfAdvertisementClass {

    private final String name;

    public ModeOfAdvertisementClass(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
