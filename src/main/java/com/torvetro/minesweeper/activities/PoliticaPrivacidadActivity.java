/*
 * Privacy policy screen: it reads an HTML raw resource line by line into one string and renders it
 * with Html.fromHtml. Links in the text are made tappable, and the OK button closes the screen.
 */
package com.torvetro.minesweeper.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvetro.minesweeper.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PoliticaPrivacidadActivity extends AppCompatActivity
{

    //***************
    //Métodos privados
    //***************



    private void closeScreen(View view)
    {
        finish();
    }


    //*******************
    //Métodos de ciclos
    //*******************


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politica_privacidad);
        TextView textoTextView = findViewById(R.id.textview_texo);
        StringBuilder texto = new StringBuilder();
        InputStream inputStream = getResources().openRawResource(R.raw.politica_privacidad);
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        // Lines are joined with no separator, so a word ending one line runs into the first word
        // of the next. If reading fails, the trace is printed and whatever was read so far is
        // still shown.
        try (in) {
            while ((line = in.readLine()) != null) texto.append(line);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Android 7.0 (API 24) and later take the flag overload; older versions only have the
        // single-argument form.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
            textoTextView.setText(Html.fromHtml(texto.toString(), Html.FROM_HTML_MODE_LEGACY));
        }else{
            textoTextView.setText(Html.fromHtml(texto.toString()));
        }
        // Without a movement method, links rendered from the HTML would not respond to taps.
        textoTextView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.boton_ok).setOnClickListener(v -> closeScreen(v));
    }
}
