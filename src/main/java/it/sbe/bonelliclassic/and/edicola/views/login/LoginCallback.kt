/*
 * Callbacks the login page bridge uses to report sign-in and sign-out.
 */
package it.sbe.bonelliclassic.and.edicola.views.login

interface LoginCallback {
     fun onLoginDone()
     fun onLogoutDone()
}
