/*
 * Lets greenDAO store an Invitation$Status as its lowercase value string and turn it back with
 * fromValue.
 */
package com.h2.model.db;

import org.greenrobot.greendao.converter.PropertyConverter;

class Invitation$StatusConverter implements PropertyConverter<Invitation$Status, String> {

    @Override
    public Invitation$Status convertToEntityProperty(String databaseValue) {
        // A stored string that matches no state becomes null.
        return Invitation$Status.fromValue(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(Invitation$Status entityProperty) {
        return entityProperty.value;
    }
}
