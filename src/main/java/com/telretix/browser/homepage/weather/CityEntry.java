/*
 * Holds one searched row: name, with parent1 as province and parent2 as city.
 */
package com.telretix.browser.homepage.weather;

public class CityEntry {
    public String name;
    public String province;
    public String city;
}
