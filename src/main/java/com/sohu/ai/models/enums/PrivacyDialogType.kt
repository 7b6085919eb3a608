/*
 * Privacy dialog kinds, each carrying a fixed index from 1 to 5.
 */
package com.sohu.ai.models.enums

enum class PrivacyDialogType(val index: Int) {

    PRIVACY_BASIC(1),

    PRIVACY_CONTENT(2),

    PRIVACY_ADDITIONAL(3),

    PRIVACY_VISITOR_CONTENT(4),

    PRIVACY_VISITOR_ADDITIONAL(5),
}
