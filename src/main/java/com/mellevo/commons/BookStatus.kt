/*
 * Outcomes of a book lookup, including whether the book was purchased.
 */
package com.mellevo.commons

enum class BookStatus{
    BOOK_FOUND, NO_BOOK_FOUND, SOMETHING_WENT_WRONG, BOOK_ALREADY_PURCHASED, BOOK_NOT_PURCHASED
}
