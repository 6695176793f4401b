/*
 * An empty class with no fields or methods, so it carries no state.
 */
package com.music.hitzgh.models;

public class ProgressItem {

}
