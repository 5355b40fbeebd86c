/*
 * Provides a reversible word-based encoding for egg values 1 to 12, plus a static string scrambler
 * built on keys from Define.
 */
package zennodex.mobile.world.utility;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;

public class MyEncoder
{
    /**
     * Index i holds the word for i + 1; encodeEggVal and decodeEggVal both depend on these exact
     * spellings.
     */
    public static final String[] numberStrArr = {"one", "tow", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve"};
    public MainController mainController;


    public MyEncoder(MainController _mainController)
    {
        mainController = _mainController;
    }


    /**
     * Maps 1 to 12 onto a word and lowers each char by 97; any other number throws
     * ArrayIndexOutOfBoundsException.
     */
    public String encodeEggVal(String _val)
    {
        int numberInt = Integer.parseInt(_val);
        char[] char_arr = numberStrArr[numberInt - 1].toCharArray();

        char[] char_arr_enc = new char[char_arr.length];
        for (int i = 0; i < char_arr.length; i++)
            char_arr_enc[i] = (char) (char_arr[i] - 97);

        String encodedStr = new String(char_arr_enc);

        return encodedStr;
    }

    /**
     * Raises each char by 97 and looks the word up in numberStrArr; no match returns 0.
     */
    public long decodeEggVal(String _encodedEggLevel)
    {
        int decodedInt = 0;

        char[] char_arr = _encodedEggLevel.toCharArray();

        char[] char_arr_dec = new char[char_arr.length];
        for (int i = 0; i < char_arr.length; i++)
            char_arr_dec[i] = (char) (char_arr[i] + 97);

        String decodedStr = new String(char_arr_dec);

        for (int i = 0; i < numberStrArr.length; i++)
        {
            if (numberStrArr[i].equals(decodedStr))
            {
                decodedInt = i + 1;
                break;
            }
        }

        return decodedInt;
    }

    /**
     * Wraps the text between encodeKey1 and encodeKey2 and reverses it. Colons, double quotes and
     * commas are then replaced, in that order, by the three keys. Null or empty input is returned
     * as is.
     */
    public static String encode(String str)
    {
        if(str == null || str.isEmpty())
            return str;

        String encodedStr = "";
        encodedStr = MyEmailEncoder.reverse(Define.encodeKey1 + str + Define.encodeKey2).replace(":", Define.encodeKey1).replace("\"", Define.encodeKey2).replace(",", Define.encodeKey3);

        return encodedStr;
    }
}
