/*
 * Pairs a text string with an Integer, set by the constructor and returned unchanged by the
 * getters.
 */
package com.brivolia.apps.cameratranslator;

public class TextNumberPair {
    String text;
    Integer number;

    public TextNumberPair(String _text,Integer _number){
        text = _text;
        number = _number;
    }

    public String getText(){
        return text;
    }

    public Integer getNumber(){
        return number;
    }

}
