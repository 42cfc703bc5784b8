package codec;

/**
 * Stand-in for the app's string codec, which hides the server's host name. It decodes nothing:
 * the app's R.string.abc already holds the local stand-in host's name, so the input is returned
 * unchanged.
 */
public class StringCodec {

    public static String decode(String s) {
        return s;
    }
}
