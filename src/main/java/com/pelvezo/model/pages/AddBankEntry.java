/*
 * Two lists, one of cities and one of banks, each starting empty rather than null. City and Bank
 * are non-static inner classes.
 */
package com.pelvezo.model.pages;

import java.util.ArrayList;
import java.util.List;

public class AddBankEntry {
    public List<City> citylist = new ArrayList<>();
    public List<Bank> banklist = new ArrayList<>();

    public class City {
        public String area_id = "";
        public String area_name = "";
    }

    public class Bank {
        public String bank_code = "";
        public String bank_name = "";
    }
}
