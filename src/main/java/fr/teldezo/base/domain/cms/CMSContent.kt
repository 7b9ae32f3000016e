/*
 * Wraps an HTML fragment received as JSON in a full HTML page whose stylesheet takes its text and
 * background colours from the app's colour resources. Gson fills message, and getFormattedCMS
 * builds the page, turning each resolved colour into a CSS value through getRGBColorValue.
 */
package fr.teldezo.base.domain.cms

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName
import fr.teldezo.base.R

data class CMSContent(
        @SerializedName("message") private val message: String
) {
    /**
     * Colours are looked up from the given context on every call, so the page follows whatever
     * resource values that context yields; message is placed into the body verbatim, so any markup
     * in it renders as HTML.
     */
    fun getFormattedCMS(context: Context): String =
            """<!DOCTYPE html><html>
<head>
<meta charset="UTF-8">
  <style>
*{
    color: ${getRGBColorValue(ContextCompat.getColor(context, R.color.textPrimary))} ;
    font-family: 'Raleway', Lato, Arial, sans-serif;
  }
    body { background-color: ${getRGBColorValue(ContextCompat.getColor(context, R.color.background_color))} ; }
  h1{
    font-size:24pt;
    line-height:28pt;
    font-weight:600;
  }
  h2{
    font-size:16pt;
    line-height:18pt;
    font-weight:600;
  }
  h3{
    font-size:12pt;
    line-height:14pt;
    font-weight:500;
    letter-spacing: 0.3pt;
  }
  h4{
    color: ${getRGBColorValue(ContextCompat.getColor(context, R.color.textAccented))} ;
    font-size:12pt;
    line-height:14pt;
    font-weight:500;
  }
  h5{
    color: ${getRGBColorValue(ContextCompat.getColor(context, R.color.textSecondary))} ;
    font-size:11pt;
    line-height:12pt;
    font-weight:500;
    letter-spacing: 0.28pt;
  }
  h6{
    color: ${getRGBColorValue(ContextCompat.getColor(context, R.color.textAccented))} ;
    font-size:11pt;
    line-height:12pt;
    font-weight:500;
  }
  p,ol,ul,a,quote,span,div{
    color: ${getRGBColorValue(ContextCompat.getColor(context, R.color.textPrimary))} ;
    font-size: 11pt;
  }
  a{
    text-decoration:underline;
  }
  strong,b{
    font-weight: 600;
  }
  i{
    font-style: italic;
  }  </style>
</head>
<body>
$message
</body>
</html>"""

    /**
     * Keeps only the red, green and blue channels of a packed ARGB int and drops alpha; for
     * example 0xFF336699 gives rgb(51, 102, 153).
     */
    private fun getRGBColorValue(color: Int): String =
            "rgb(${Color.red(color)}, ${Color.green(color)}, ${Color.blue(color)})"
}
