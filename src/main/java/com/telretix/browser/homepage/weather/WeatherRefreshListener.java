/*
 * Declares no methods; WeatherView accepts one through setRefreshListener.
 */
package com.telretix.browser.homepage.weather;

public interface WeatherRefreshListener {
}
