package com.torvazo.feiyulvxing.model.database;

/**
 * A row of info.db's phone_header table: a dialled prefix (number) and what it stands for in
 * the international form (home), e.g. "0086" for "+86" or an IP-dial prefix for "".
 */
public class PhoneHeader {
    String name;
    String number;
    String home;
    String type;

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setType(String type) {
        this.type = type;
    }
}
