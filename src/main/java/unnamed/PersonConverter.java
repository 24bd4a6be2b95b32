/*
 * Converts between android.app.Person and PersonInfo, copying name, icon, URI, key, bot flag and
 * importance in both directions. fromPerson rebuilds the icon as an IconCompat, and toPerson turns
 * it back into an Icon through Api23Impl. A null icon stays null in both directions.
 */
package unnamed;

import android.app.Person;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

public abstract class PersonConverter {
    public static PersonInfo fromPerson(Person person) {
        CharSequence name = person.getName();
        Icon icon = person.getIcon();
        IconCompat iconCompat = null;
        if (icon != null) {
            Icon icon2 = person.getIcon();
            PorterDuff.Mode mode = IconCompat.k;
            icon2.getClass();
            // Type 2 is rebuilt from its resource package and id. Types 4 and 6 keep only the URI
            // text on an IconCompat of the same type. Any other type wraps the Icon object itself
            // under type -1.
            int type = Api23Impl.getType(icon2);
            if (type == 2) {
                iconCompat = IconCompat.b(null, Api23Impl.getResPackage(icon2), Api23Impl.getResId(icon2));
            } else if (type == 4 || type == 6) {
                Uri uri = Api23Impl.getUri(icon2);
                // Throws NullPointerException if the icon gives back no URI.
                uri.getClass();
                String uri2 = uri.toString();
                uri2.getClass();
                iconCompat = new IconCompat(type == 4 ? 4 : 6);
                iconCompat.b = uri2;
            } else {
                iconCompat = new IconCompat(-1);
                iconCompat.b = icon2;
            }
        }
        String uri3 = person.getUri();
        String key = person.getKey();
        boolean isBot = person.isBot();
        boolean isImportant = person.isImportant();
        PersonInfo personInfo = new PersonInfo();
        personInfo.name = name;
        personInfo.icon = iconCompat;
        personInfo.uri = uri3;
        personInfo.key = key;
        personInfo.isBot = isBot;
        personInfo.isImportant = isImportant;
        return personInfo;
    }

    public static Person toPerson(PersonInfo personInfo) {
        Person.Builder name = new Person.Builder().setName(personInfo.name);
        IconCompat iconCompat = personInfo.icon;
        Icon icon = null;
        if (iconCompat != null) {
            iconCompat.getClass();
            icon = Api23Impl.toIcon(iconCompat, null);
        }
        return name.setIcon(icon).setUri(personInfo.uri).setKey(personInfo.key).setBot(personInfo.isBot).setImportant(personInfo.isImportant).build();
    }
}
