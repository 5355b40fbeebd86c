/*
 * Reversibly scrambles an email address by reversing its parts and replacing separators with
 * markers.
 */
package zennodex.mobile.world.utility;

public class MyEmailEncoder
{
    public static final String encJum = "#";
    public static final String encGol = "#gol";

    public static String encode(String _email)
    {
        if(_email == null || _email.isEmpty())
            return _email;

        String encodedEmail = "";

        String [] mail_arr = _email.split("@");

        String id = reverse(mail_arr[0]);
        String provider = reverse(mail_arr[1]);

        encodedEmail = provider.replace(".", encJum) + encGol + id;

        return encodedEmail;
    }

    public static String decode(String _encodedEmail)
    {
        String decodedEmail = "";

        String [] mail_arr = _encodedEmail.split(encGol);

        String id = reverse(mail_arr[0].replace(encJum, "."));
        String provider = reverse(mail_arr[1]);

        decodedEmail = provider + "@" + id;

        return decodedEmail;
    }

    public static String reverse(String _str)
    {
        String resultStr = "";
        char [] _char = _str.toCharArray();

        for(int i = _char.length-1; i >= 0; i--)
            resultStr += _char[i];

        return resultStr;
    }
}
