package com.dorrafen.presenter;

/**
 * Base of the classes that run a flow of requests for a screen.
 */
public abstract class BasePresenter {
}
