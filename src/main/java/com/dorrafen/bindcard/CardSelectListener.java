package com.dorrafen.bindcard;

/**
 * BindCardSelectListener under the name the card manager list uses for its item selection.
 */
public interface CardSelectListener extends BindCardSelectListener {
}
