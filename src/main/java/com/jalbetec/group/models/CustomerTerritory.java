/*
 * Serializable pairing of a customer city with a territory id. The only constructor requires the
 * city, and the id stays 0 until setTerritoryId is called.
 */
package com.jalbetec.group.models;

import java.io.Serializable;

public class CustomerTerritory implements Serializable {

    private static final long serialVersionUID = 1L;
    private String custCity;
    private int territoryId;

    public CustomerTerritory(String custCity) {
        this.custCity = custCity;
    }

    public String getCustCity() {
        return custCity;
    }

    public void setCustCity(String custCity) {
        this.custCity = custCity;
    }


    public int getTerritoryId() {
        return territoryId;
    }

    public void setTerritoryId(int territoryId) {
        this.territoryId = territoryId;
    }
}
