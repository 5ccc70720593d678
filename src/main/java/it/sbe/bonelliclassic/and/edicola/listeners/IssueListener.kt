package it.sbe.bonelliclassic.and.edicola.listeners

import it.libero.rest.model.edicola.Issue

/**
 * Listener per il long press sugli issue.
 */
interface IssueListener {
    
    /**
     * Invocato al long press di un fumetto.
     */
    fun onIssueLongPress(issue: Issue)

    /**
     * Invocato al long press di un fumetto di tipo "premium".
     */
    fun onIssuePremiumLongPress(issue: Issue)
}
