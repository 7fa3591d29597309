package com.zalvitia.hp.hospitalapp.Modals;

/**
 * One module of the home grid, as the /modules list sends it.
 */
public class ModulesPojo {
    /**
     * Every field, the id included, is kept as the text the server sent. Not Serializable, so it
     * can't go into an extra whole.
     */
    private String id;
    private String name;
    private String logo;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
