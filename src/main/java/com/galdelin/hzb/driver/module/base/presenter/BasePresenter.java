package com.galdelin.hzb.driver.module.base.presenter;

/**
 * The type of a screen's presenter; a screen without one returns null.
 */
public interface BasePresenter {
}
