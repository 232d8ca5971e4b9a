package com.telretix.browser.utils;

import java.util.concurrent.Callable;

/**
 * A Callable that carries the params execute was given.
 */
abstract class BaseTaskCallable<Params, Result> implements Callable<Result> {
    Params[] params;
}
