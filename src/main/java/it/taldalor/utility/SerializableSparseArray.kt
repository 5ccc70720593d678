package it.taldalor.utility

import android.util.SparseArray
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class SerializableSparseArray<E> : SparseArray<E>, Serializable {

    constructor(capacity: Int) : super(capacity)

    constructor() : super()


    @Throws(IOException::class)
    private fun writeObject(oos: ObjectOutputStream) {
        val size = size()
        val arrayToWrite = arrayOfNulls<Any>(size)
        for (i in size - 1 downTo 0) {
            // Each key-value pair is stored as a two-element array, as readObject expects
            arrayToWrite[i] = arrayOf<Any?>(keyAt(i), valueAt(i))
        }
        oos.writeObject(arrayToWrite)
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(ClassNotFoundException::class, IOException::class)
    private fun readObject(ois: ObjectInputStream) {
        // We have no idea how many values there are, so we use Object[]
        val incompleteArray = ois.readObject() as Array<Any>
        for (i in incompleteArray.indices.reversed()) {
            //Retrieves next pair as a standardised array
            val pair = incompleteArray[i] as Array<Any>
            //Adds key-value pair
            val key = pair[0] as Int
            val value = pair[1] as E
            append(key, value)
        }
    }

    companion object {

        private val serialVersionUID = 824056059663678000L
    }
}
