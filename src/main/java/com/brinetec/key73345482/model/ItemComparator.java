/*
 * Orders contacts by lastName, and by firstName when the last names are equal, using
 * String.compareTo. Ordering is therefore case-sensitive, and a null name in either contact
 * throws.
 */
package com.brinetec.key73345482.model;

import java.util.Comparator;

// sorts by last name, then by first name
class ItemComparator  implements Comparator<Contact> {
    final DetailState2 owner;
    ItemComparator(DetailState2 contactListActivity)
    {
        owner = contactListActivity;
    }
    @Override
    public int compare(Contact a, Contact b)
    {
        return compareItems(a, b);
    }
    public int compareItems(Contact a, Contact b)
    {
        int result = a.lastName.compareTo(b.lastName);
        // Example: two contacts with equal lastName give 0 here, so firstName "a" against "b"
        // decides and returns a negative value.
        if(result == 0)
            return a.firstName.compareTo(b.firstName);
        else
            return result;
    }
}
