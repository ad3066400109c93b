package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cities last picked in the city selector, kept in the file cache between runs.
 */
public class HistoryContainer implements Serializable {
    private List<History> history = new ArrayList<History>();

    public List<History> getHistory() {
        return history;
    }

    public class History implements Serializable {
        private String name;
        private String num;

        public History(String name, String num) {
            this.name = name;
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }
    }
}
