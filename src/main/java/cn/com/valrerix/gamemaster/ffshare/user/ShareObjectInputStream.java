package cn.com.valrerix.gamemaster.ffshare.user;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

/**
 * Object stream of a share socket. A peer sends only requests and item lists, so any other class
 * in the stream is refused before it is loaded.
 */
public final class ShareObjectInputStream extends ObjectInputStream {

    public ShareObjectInputStream(InputStream input) throws IOException {
        super(input);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        String name = desc.getName();
        if (!name.equals(FFRequest.class.getName()) && !name.equals(ShareItem.class.getName())
                && !name.equals(ArrayList.class.getName()) && !name.equals(byte[].class.getName())) {
            throw new InvalidClassException(name, "not a share message");
        }
        return super.resolveClass(desc);
    }
}
