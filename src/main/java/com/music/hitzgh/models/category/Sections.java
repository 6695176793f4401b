/*
 * Holds one home section as CategoryDatabase stores it, with mutable enabled and order values.
 */
package com.music.hitzgh.models.category;

/**
 * A home section the reader can switch on and order: a category, or one of the fixed lists
 * (negative ids).
 */
public class Sections {

    private String name;
    private int id;
    private boolean enabled;
    /**
     * Saved as the sort column; lower values are listed first by CategoryDatabase.
     */
    private int order;

    public Sections(String name, int id, boolean enabled, int order) {
        this.name = name;
        this.id = id;
        this.enabled = enabled;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Changes only this object; the row keeps its old value until the section is saved again
     * through insertAllSections.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
