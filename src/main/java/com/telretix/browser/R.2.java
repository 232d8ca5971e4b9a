package com.telretix.browser;

public final class R {
}
