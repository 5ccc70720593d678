/*
 * Holds search filters and turns them into a string map through getQuery, keyed by names such as
 * newspapers, word and sort_number. The query property calls getQuery on every read, so it returns
 * a new map that reflects the current list contents.
 */
package it.libero.rest.model.ricerca

import java.io.Serializable

data class FilterQuery(
    var newspaper: String? = null,
    var word: String? = null,
    var tags: ArrayList<String> = ArrayList<String>(),
    var years: ArrayList<String> = ArrayList<String>(),
    var characters: ArrayList<String> = ArrayList<String>(),
    var start: String,
    var rows: String,
    var order: String = "DESC"
) : Serializable {
    /**
     * Ignores newspaper, start, rows and order, and a blank word counts as empty.
     */
    fun isEmpty(): Boolean {
        return this.years.isEmpty() && this.characters.isEmpty() && this.tags.isEmpty() && this.word.isNullOrBlank()
    }

    // Property form of getQuery(), as Kotlin callers also read it.
    @get:JvmName("queryValue")
    val query: HashMap<String, String>
        get() = getQuery()

    fun getQuery(): HashMap<String, String> {
        val query = HashMap<String, String>()
        this.newspaper?.let { query.put("newspapers", it) }
        this.word?.let { if (it.isNotBlank()) query.put("word", it) }
        query.put("start", this.start)
        query.put("rows", this.rows)
        query.put("sort_number", this.order)

        // Each list is joined with commas, so tags ["a","b"] give "a,b", and an empty list adds no
        // key.
        if (characters.isNotEmpty())
            query.put("characters", this.characters.joinToString(","))

        if (years.isNotEmpty())
            query.put("years", this.years.joinToString(","))

        if (tags.isNotEmpty())
            query.put("tags", this.tags.joinToString(","))
        return query
    }
}
