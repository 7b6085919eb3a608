/*
 * Greeting data made of tip text, greeting, greeting picture and guide questions, each explicitly
 * initialized to null and exposed through getters and setters. The same greeting fields appear in
 * SearchAIFirstTipModel.SearchAIFirstTipData, where the question list is named items instead.
 */
package com.sohu.ai.models;

import java.util.List;

public class SearchAIGreetInfo {
    private String tip = null;
    private String greet = null;
    private String greet_picture = null;
    private List<GuideQuestionModel> question = null;

    public String getGreet () { return greet;}

    public String getGreet_picture () {return greet_picture;}

    public List<GuideQuestionModel> getQuestion () { return question;}

    public String getTip () { return tip;}

    public void setGreet (String greet) { this.greet = greet;}

    public void setGreet_picture (String greet_picture) {this.greet_picture = greet_picture;}

    public void setQuestion (List<GuideQuestionModel> question) { this.question = question;}

    public void setTip (String tip) { this.tip = tip;}
}
