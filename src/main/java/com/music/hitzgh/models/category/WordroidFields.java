package com.music.hitzgh.models.category;

/**
 * The "wordroid_fields" group a category's cmb2 entry carries. The app reads none of its fields.
 */
public class WordroidFields {
}
