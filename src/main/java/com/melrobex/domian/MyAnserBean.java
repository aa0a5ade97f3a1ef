/*
 * Groups an id, month, days, answer text and a list of Question objects.
 */
package com.melrobex.domian;

import java.util.List;

public class MyAnserBean {
    private long id;
    private String month;
    private String days;
    private String answer;
    private List<Question> list;

}
