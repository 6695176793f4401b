/*
 * Gson model whose single field is filled from the JSON key wordroid_fields and read or replaced
 * through the getter and setter.
 */
package com.music.hitzgh.models.category;

import com.google.gson.annotations.SerializedName;

public class Cmb2 {

    @SerializedName("wordroid_fields")
    private WordroidFields wordroidFields;

    public void setWordroidFields(WordroidFields wordroidFields) {
        this.wordroidFields = wordroidFields;
    }

    public WordroidFields getWordroidFields() {
        return wordroidFields;
    }
}
