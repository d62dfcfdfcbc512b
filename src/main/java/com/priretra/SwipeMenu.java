package com.priretra;

/**
 * The menu handed to SwipeMenuCreator.create. Nothing in the app adds items to it yet.
 */
public class SwipeMenu {
}
