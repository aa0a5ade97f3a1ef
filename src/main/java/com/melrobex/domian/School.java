/*
 * Data holder for a driving school with an id, a name and an alphabet string; its fields are a
 * long and two Strings, all serializable types, so Java serialization writes the whole object
 * without reaching into other classes.
 */
package com.melrobex.domian;

import java.io.Serializable;

/**
 * A driving school; passed between screens as a Serializable extra.
 */
public class School implements Serializable {

    private long id;
    private String schoolname;
    private String alphabet;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }
}
