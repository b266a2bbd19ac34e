/*
 * Holds the issue id, issue text and selected issue for a quiz report.
 */
package com.mellevo.domain.entities.report

data class QuizReportInput(val issueId:String, val issueText:String, val selectedIssue:String)
