package com.sohu.ai.models.enums

/**
 * Ordinal follows declaration order, so reordering these changes their ordinals.
 */
enum class AuditType {
    AUDIT_TYPE_PHOTO,  // 写真身份审核
    AUDIT_TYPE_AI_PHOTO  // cos AI 写真审核
}
