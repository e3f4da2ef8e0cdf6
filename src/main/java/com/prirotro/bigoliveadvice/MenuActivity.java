/*
 * Declares an activity with no members of its own beyond AppCompatActivity's.
 */
package com.prirotro.bigoliveadvice;

import android.support.v7.app.AppCompatActivity;

public class MenuActivity extends AppCompatActivity {
}
