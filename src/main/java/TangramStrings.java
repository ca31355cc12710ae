/**
 * Holds the game's fixed display text as public static final constants, with no methods. Most
 * fields are arrays indexed by a language number: 0 English, 1 French, 2 German, 3 Spanish, 4
 * Italian. A caller picks one language index and uses it across every array, for example
 * yesLabels[1] together with noLabels[1]. Two-dimensional arrays add a second index for the item
 * within a menu or list. The alphabet array and the single key string have no language dimension
 * and are read directly.
 */
public final class TangramStrings
{
	// MainMenu:
	// "Start Game",  "Score Board", "Option", "Help", "About", "Get More Games", "Exit"
	public static final String[][] mainMenuLabels = {
			{ "Start Game",  "Score Board", "Option", "Help", "About", "Get More Games", "Exit" }, // English
			{ "Démarrer Partie", "Classement", "Options", "Aide", "À propos", "Plus de Jeux", "Quitter" }, // French
			{ "Spiel beginnen", "Punktetafel", "Optionen", "Hilfe", "Info", "Mehr Spiele", "Beenden" }, // German
			{ "Iniciar partida", "Récords", "Opciones", "Ayuda", "Acerca de", "Más juegos", "Salir" }, // Spanish
			{ "Inizia partita", "Classifica", "Opzioni", "Guida", "Info", "Altri giochi", "Esci" } // Italian
	};
	
	/**
	 * Each language row has four entries, fewer than the seven in the main menu above. Columns 2
	 * and 3 hold the same words as main menu columns 2 and 3 in every row (for German, "Optionen"
	 * and "Hilfe"), so those two items line up by index between the menus. Columns 0 and 1 have
	 * their own text.
	 */
	public static final String[][] pauseMenuLabels = { // Pause Menu
			{ "Resume Mission", "Main Menu", "Option", "Help" }, 		//English
			{ "Reprendre partie", "Menu principal", "Options", "Aide" },				//French
			{ "Spiel fortsetzen", "Hauptmenü", "Optionen", "Hilfe" },	//German
			{ "Seguir", "Menú principal", "Opciones", "Ayuda" }, 		//Spanish
			{ "Riprendi", "Menu principale", "Opzioni", "Guida" }  		//Italian
	};
	
	// Mode Names
	public static final String[][] modeNames = {
			{ "Tutorial", "Arcade Mode", "Time Challenge", "Random", "Creation Mode" }, // English
			{ "Didacticiel", "Mode Arcade", "Contre-la-montre", "Aléatoire", "Mode Créativité" }, // French
			{ "Lehrgang", "Arcademodus", "Zeitspiel", "Beliebig", "Kreativitätsmodus" }, // German
			{ "Tutorial", "Modo Arcade", "Contrarreloj", "Aleatorio", "Modo Creatividad" }, // Spanish
			{ "Tutorial", "Mod. Arcade", "Cronometro", "Casuale", "Mod. Fantasia" }, // Italian
	};
	
	/**
	 * Each language row has two columns: column 0 is the new-game choice and column 1 the continue
	 * choice, so startMenuLabels[3][1] yields "Continuar". Every row keeps this two-entry layout,
	 * so a second index above 1 throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[][] startMenuLabels = {
			{ "New game", "Continue"  }, 		//English
			{ "Nouveau jeu", "Continuer"  },				//French
			{ "Neues Spiel", "Weiter"  },	//German
			{ "Nuevo juego", "Continuar" }, 		//Spanish
			{ "Nuovo gioco", "Continua" }     	//Italian
	};
	
	/**
	 * Twenty-six one-letter lowercase strings, from a at index 0 to z at index 25, so letter index
	 * i maps to alphabet[i] and alphabet[2] is "c". This is a flat array with no language
	 * dimension, and any index outside 0 to 25 throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] alphabet = { "a", "b", "c", "d", "e", "f", "g",
		"h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
		"v", "w", "x", "y", "z" }; // Same for all languages
	
	/**
	 * These rows do not share one length: the French row splits its hint into two strings, while
	 * the other four rows hold one string each. Code that shows the hint should walk
	 * softkeyHints[lang].length entries rather than assume a fixed count. Reading index 1 works
	 * only for row 1 and throws for every other language.
	 */
	public static final String[][] softkeyHints = { // "Press Left Softkey",
			{ "Press Left Softkey" }, 		//English
			{  "Appuie sur touche", " de sélection gauche" },				//French
			{ "Link. Ausw.taste drücken" },	//German
			{ "Pulsa la t. sel. izquierda" }, 		//Spanish
			{ "Premi tasto funz. sx" }       //Italian
	};
	
	/**
	 * Flat array with one prompt per language, indexed by the language number alone, so
	 * pressAnyKeyPrompts[4] gives the Italian prompt.
	 */
	public static final String pressAnyKeyPrompts[] = { // "Press any key",
		"Press any key", 		//English
		"Appuie sur une touche",				//French
		"Bel. Taste drücken",	//German
		"Pulsa una tecla", 		//Spanish
		"Premi un tasto"        	//Italian
	};
	
	/**
	 * One loading caption per language, and the entries differ widely in length: "Laden…" is six
	 * characters, while the French phrase is nineteen. Any layout that centres or fits this text
	 * should measure the chosen entry rather than the English one.
	 */
	public static final String loadingLabels[] = { // "Loading",
			"Loading", 		//English
			"Chargement en cours",				//French
			"Laden…",	//German
			"Cargando", 		//Spanish
			"Caricamento"    	//Italian
	};
	
	/**
	 * The Spanish entry opens with an inverted question mark, a non-ASCII character like the
	 * accented letters and the ellipsis elsewhere in these arrays. The source must be compiled
	 * with the same encoding it is saved in, or these characters come out garbled.
	 */
	public static final String[] confirmPrompts = { // "Are you sure?", "Confirmer?", "Sicher?", "¿Estás Seguro?", "Confermi?"
			"Are you sure?", 		//English
			"Confirmer?",				//French
			"Sicher?",	//German
			"¿Estás Seguro?", 		//Spanish
			"Confermi?"       	//Italian
	};
	
	/**
	 * Same language order as noLabels, so one language index picks a matching pair: index 2 gives
	 * "Ja" here and "Nein" there, and index 3 gives "Sí" and "No".
	 */
	public static final String[] yesLabels = { // "Yes", "Oui", "Ja", "Sí", "Sì"
			"Yes", 		//English
			"Oui",				//French
			"Ja",	//German
			"Sí", 		//Spanish
			"Sì"       //Italian
	};
	/**
	 * The Spanish and Italian entries repeat the English word, but each language keeps its own
	 * slot so that noLabels[lang] resolves for every index from 0 to 4.
	 */
	public static final String[] noLabels = { // "No", "Non", "Nein", "No", "No"
			"No", 		//English
			"Non",				//French
			"Nein",	//German
			"No", 		//Spanish
			"No"       //Italian
	};
	/**
	 * All five entries hold the same text. The array is still sized per language so callers can
	 * index it like the other label arrays without a special case.
	 */
	public static final String[] okLabels = { // "OK", "OK", "OK", "OK", "OK"
			"OK", 		//English
			"OK",				//French
			"OK",	//German
			"OK", 		//Spanish
			"OK"       //Italian
	};
	
	/**
	 * One quit label per language, indexed like the other flat arrays, so quitLabels[2] gives
	 * "Abbruch".
	 */
	public static final String[] quitLabels = { // "Quit", "Quitter", "Abbruch", "Salir", "Uscire"
			"Quit", 		//English
			"Quitter",				//French
			"Abbruch",	//German
			"Salir", 		//Spanish
			"Uscire"       //Italian
	};

	/**
	 * The entries do not share punctuation: the German one ends with a colon and the others have
	 * none. Any separator a caller appends after this label lands after that colon for German
	 * only.
	 */
	public static final String[] enterNameLabels = { // "Enter name", "Saisis ton nom", "Name:", "Nombre", "Inserisci nome"
			"Enter name", 		//English
			"Saisis ton nom",				//French
			"Name:",	//German
			"Nombre", 		//Spanish
			"Inserisci nome"       //Italian
	};
	
	/**
	 * General failure message per language, separate from puzzleFailMessages further down, which
	 * holds a longer sentence about finishing a puzzle another way. Both are indexed the same way,
	 * so the caller chooses by which wording it needs.
	 */
	public static final String[] failedMessages = { // "You failed", "Vous avez échoué", "Sie fielen aus", "Usted falló", "Siete venuto a mancare"
			"You failed", 		//English
			"Vous avez échoué", //French
			"Sie fielen aus",   //German
			"Usted falló",   	//Spanish
			"Siete venuto a mancare"//Italian
			};

	/**
	 * Unlike the neighbouring arrays, this is one plain string shared by every language, so it is
	 * read directly rather than indexed by a language number.
	 */
	public static final String gameLinkEnabledKey = "GameLinkEnabled";
	
	/**
	 * Each entry is worded as a yes-or-no question, and the array shares its language order with
	 * yesLabels and noLabels.
	 */
	public static final String[] soundPrompts = { //"Do you want sound?", "Veux-tu activer le son?", "Willst du Ton?", "¿Sonido?", "Attivare l'audio?"
			"Do you want sound?", 		//English
			"Veux-tu activer le son?", //French
			"Willst du Ton?",   //German
			"¿Sonido?",   	//Spanish
			"Attivare l'audio?"//Italian
	};
	
	/**
	 * French and Italian reuse the English word, and German and Spanish share one spelling. Each
	 * of the five slots is still filled so that every language index resolves.
	 */
	public static final String[] volumeLabels = { //"Volume", "Volume", "Volumen", "Volumen", "Volume",
			"Volume", 		//English
			"Volume", //French
			"Volumen",   //German
			"Volumen",   	//Spanish
			"Volume"//Italian
	};
	
	/**
	 * Short heading per language, indexed by the language number like its neighbours, so
	 * timeLabels[1] is "Temps".
	 */
	public static final String[] timeLabels = { //"Time", "Temps", "Zeit", "Tiempo", "Tempo"
			"Time", 		//English
			"Temps", //French
			"Zeit",   //German
			"Tiempo",   	//Spanish
			"Tempo"//Italian
	};
	
	/**
	 * The first three rows share the English word, so only indices 3 and 4 differ from index 0.
	 */
	public static final String[] scoreLabels = { //"Score", "Score", "Score", "Puntuacion", "Record"
			"Score", 		//English
			"Score", //French
			"Score",   //German
			"Puntuacion",   	//Spanish
			"Record"//Italian
	};
	
	/**
	 * German at index 2 reuses the English word, while the other three differ; for example,
	 * levelLabels[4] is "Livello".
	 */
	public static final String[] levelLabels = { //"Level", "Niveau", "Level", "Nivel", "Livello",
			"Level", 		//English
			"Niveau", //French
			"Level",   //German
			"Nivel",   	//Spanish
			"Livello"//Italian
	};
	
	/**
	 * The trailing comment lists only three words, but the array holds five entries, one per
	 * language index, and indices 3 and 4 hold the same string.
	 */
	public static final String[] progressLabels = { //"Progress", "Progression", "Fortschritt"
			"Progress", 		//English
			"Progression", //French
			"Fortschritt",   //German
			"Progreso",   	//Spanish
			"Progreso"//Italian
	};
	
	/**
	 * Heading per language with one short string per slot, unlike the full-sentence messages that
	 * follow.
	 */
	public static final String[] congratulateLabels = { //"Congratulate", "Félicitations", "Glückwunsch", "Enhorabuena","Complimenti",
			"Congratulate", 		//English
			"Félicitations", //French
			"Glückwunsch",   //German
			"Enhorabuena",   	//Spanish
			"Complimenti"//Italian
	};
	
	/**
	 * Full-sentence message per language, far longer than the label arrays above; the German entry
	 * alone is 74 characters. Any code that fits this text to a width has to handle several lines
	 * of it.
	 */
	public static final String[] puzzleFailMessages = {
			"Sorry, you need to try another way to complete the puzzle.", //English
			"Pas de chance. Tu dois trouver une autre manière de terminer le puzzle.", //French
			"Tut mir leid, du musst versuchen, das Puzzle auf andere Art abzuschließen.", //German
			"Lo siento, busca otro modo de completar el puzzle.", //Spanish
			"Spiacente, devi trovare un altro modo di completare il puzzle." //Italian
	};
	
	/**
	 * Each element joins string literals with +, which Java folds into one compile-time constant,
	 * so the concatenation costs nothing at run time. Line breaks are written as the two
	 * characters slash and n, not the \n escape, so the text holds a literal "/n" wherever a break
	 * is meant. The drawing code must split on that two-character sequence itself, and a doubled
	 * "/n/n" gives a blank line. The controls part pairs each action with its keypad key, for
	 * example 2/4/6/8 for moving a shape.
	 */
	public static final String[] introTexts = {
			"Game introduction:/n/nTangram is an ancient Chinese jigsaw puzzle./n The Tangram puzzle contains a square, a parallelogram and several triangles./n"
			+ "The aim of the game is to complete the puzzle using the shapes provided./nEven with this small amount of shapes many different images and shapes can be created. "
			+ "For example the numbers 0 to 9, the Chinese Phonetic Alphabet, Geometry Shapes, and Animals to name a few./n/n/n"
			+ "Controls: Select Shape:/nLeft/4, Right/6,Confirm/5   /nMove Shape: Up/2, Left/4, Right/6, Down/8, /nRotate Shape Left 1, Rotate Shape Right 3, /nPlace Shape 5, /nRemove Selected Shape *, /nRestart #, /nPause/Menu: Left Softkey, /nBack: Right Softkey", 		//English
			"Présentation du jeu : /n/nTangram est un jeu traditionnel de puzzle chinois./n Le puzzle de Tangram comprend un carré, un parallélogramme et des triangles./n"
			+ "Le but du jeu est de terminer les puzzles en utilisant les formes fournies./nMême un si petit nombre de formes se combinent en une diversité d'images."
			+ "Par exemple, les chiffres de 0 à 9, l'alphabet phonétique chinois, des formes géométriques, des animaux et bien d'autres."
			+ "Commandes : /nChoisir une forme : Gauche/4, Droite/6,/n Confirmer/5  /nDéplacer une forme : Haut/2, Gauche/4, Droite/6, Bas/8, /n"
			+ "Faire pivoter vers la gauche 1, /nFaire pivoter vers la droite 3, /nMettre la forme en place 5, /nRetirer la forme en place *, /nRedémarrer #, /n"
			+ "Pause/Menu : touche de sélection gauche, Retour: touche de sélection droite.", //French
			"Spieleinleitung: /n/nTangram ist ein uraltes chinesisches Puzzle./n Das Tangram-Puzzle umfasst ein Quadrat, ein Parallelogramm und Dreiecke./n"
			+ "Ziel des Spiels ist es das Puzzle mit den bereitgestellten Formen zu beenden./nSelbst mit diesen wenigen Formen kann man viele verschiedene Bilder und Formen erschaffen./n"
			+ " Zum Beispiel die Zahlen 0-9, das chinesische phonetische Alphabet, geometrische Formen, Tiere u.v.a."
			+ "Steuerung: Formwahl: /nLinks/4, Rechts/6, Bestätigen/5   /nForm bewegen: Oben/2, Links/4, Rechts/6, Unten/8,/n Form nach links drehen 1, "
			+ "Form nach rechts drehen 3, Form platzieren 5, /nGewählte Form entfernen *, Neustart #, /nPause/Menü: Link. Ausw.taste, Zurück: Rechte Ausw.taste", //German
			"El juego: /n/nTangram es un antiguo puzzle japonés./n El puzzle de Tangram tiene un cuadrado, un paralelogramo y triángulos./n"
			+ "El objetivo del juego es completar el puzzle usando las formas disponibles./nCon un número tan limitado de formas, se pueden crear muchas "
			+ "imágenes y formas diferentes. Por ejemplo, los números 0-9, el alfabeto fonético japonés, formas geométricas o animales, entre otros."
			+ "Controles: /nSeleccionar forma: izquierda/4, derecha/6, t. acción/5  /n Mover forma: arriba/2, izquierda/4, derecha/6, abajo/8, /n"
			+ "Girar forma izquierda 1, Girar forma derecha 3, Colocar forma 5, /nEliminar forma seleccionada *, Reiniciar #, /nDetener/Menú: Tecla de selección izquierda, Volver: Tecla de selección derecha", //Spanish
			"Introduzione: /n/nIl Tangram è un antico rompicapo cinese./n Il puzzle Tangram contiene un quadrato, un parallelogramma e triangoli./n"
			+ "Lo scopo del gioco è completare i puzzle usando le forme fornite./nCon questi pochi elementi è possibile creare tantissime forme e immagini diverse./n"
			+ "Ad esempio i numeri da 0 a 9, l'alfabeto fonetico cinese, forme geometriche, animali..."
			+ "/nComandi: /nSeleziona forma: Sinistra/4, Destra/6,Conferma/5   /nSposta forma: Su/2, Sinistra/4, Destra/6, Giù/8, "
			+ "/nRuota forma a sx 1, Ruota forma a dx 3, Posiziona forma 5, /nElimina forma selezionata *, Ricomincia #, /nPausa/Menu: Tasto funz. sx, Ritorno: Tasto funz. dx" //Italian
	};
	
	/**
	 * Each row holds four descriptions in the order random, time challenge, arcade, creativity.
	 * This differs from the five-column order of modeNames and has no tutorial entry, so a mode's
	 * index cannot be shared between the two arrays. For example, modeNames[0][1] is "Arcade
	 * Mode", but modeDescriptions[0][1] is the time challenge text, and the arcade text sits at
	 * [0][2]. Each description starts with its heading followed by a /n marker.
	 */
	public static final String[][] modeDescriptions = {
			{ "Random Mode:/nRandom Mode: Play randomly selected Tangrams.", "Time Challenge Mode:/n"
				+ "Time Challenge Mode: Play through 10 levels which are randomly chosen "
				+ "and complete them within the time frame. /nThe timer begins once the game starts, if you "
				+ "run out of time then you will lose this challenge.", "Arcade Mode:/n"
				+ "Play through 10 levels, each containing 10 Tangram puzzles./n"
				+ "You may play the Tangram puzzles in any order but must complete all 10 to unlock the next level.", 
				"Creativity Mode:/n"
				+ "A blank canvas for you to create your own Tangram patterns." }, 	//English
			
			{ "Mode Aléatoire : /n" 
				+ "résous des Tangrams choisis au hasard.", "Contre-la-montre : /n"
				+ " attaque-toi à 10 niveaux choisis au hasard et résous-les dans le temps imparti. "
				+ "/n"
				+ "Le compte à rebours se déclenche dès que la partie commence et tu perds le défi si le temps imparti arrive à sa fin.", 
				"Mode Arcade : /n"
				+ "Triomphe de 10 niveaux, chacun contenant 10 puzzles. Peu importe l'ordre dans lequel tu les abordes, mais il te faut résoudre tous les 10 pour déverrouiller le niveau suivant.", 
				"Mode Créativité : /n"
				+ "une page blanche t'incite à créer tes propres motifs Tangram." },  //French

			 { "Beliebiger Modus: /n"
				+ "Spiele willkürlich  gewählte Tangrams.", "Zeitspielmodus: /n"
				+ "Spiele dich durch 10 Level, die willkürlich gewählt werden, und schließe "
				+ "sie innerhalb des Zeitrahmens ab./n"
				+ " Der Timer startet, sobald das Spiel beginnt, und wenn dir die Zeit ausgeht, verlierst du diese Herausforderung.", 
				"Arcademodus: /n"
				+ "Spiele dich durch 10 Level, jedes mit 10 Tangram-Puzzles./n "
				+ "Du kannst die Tangram-Puzzles in beliebiger Reihenfolge spielen, doch du musst alle 10 "
				+ "abschließen, um den nächsten Level frei zu schalten.", 
				"Kreativitätsmodus: /n"
				+ "Ein leeres Blatt, auf dem du deine eigenen Tangram-Muster erschaffen kannst." },

			 { "Modo Aleatorio: /n"
				+ "completa Tangrams seleccionados al azar.", 
				"Modo Contrarreloj: /n"
				+ "completa los 10 niveles seleccionados al azar en un límite de tiempo. "
				+ "/n"
				+ "El cronómetro se activa al comenzar el juego. Si el tiempo se agota, habrás fracasado en este desafío.", 
				"Modo Arcade: /n"
				+ "recorre los 10 niveles, cada uno con 10 puzzles Tangram. /n"
				+ "Puedes hacer los puzzles Tangram en cualquier orden, pero deberás completar los 10 para poder pasar al nivel siguiente.", 
				"Modo Creatividad: /n"
				+ "un lienzo en blanco en el que crear tus propias formas de Tangram." }, 
			
			 { "Mod. Casuale: /n" 
				+ "Gioca con i Tangram selezionati in modo casuale.", 
				"Mod. Cronometro: /n"
				+ "Gioca attraverso 10 livelli selezionati in modo casuale e completali nel tempo stabilito. "
				+ "/n"
				+ "Il timer parte quando inizia il gioco. Se scade il tempo perdi la sfida.", 
				"Mod. Arcade: /n"
				+ "Gioca attraverso 10 livelli, ognuno dei quali contiene 10 puzzle Tangram. /n"
				+ "Puoi giocare con i puzzle nell'ordine che preferisci ma per sbloccare il livello successivo devi completarli tutti e 10.", 
				"Mod. Fantasia: /n"
				+ "Usa la tela nera per creare i tuoi Tangram personalizzati." }
	};
	
	/**
	 * One credits and legal block per language, each a single compile-time constant built with +.
	 * Every heading line is followed by one or more name lines, separated by the same /n markers
	 * as introTexts. The comma after the fifth string is a trailing comma, which Java allows in an
	 * array initializer and which adds no element, so the array still has five entries.
	 */
	public static final String[] creditsTexts = { 			
			// English
			"Tangram Super Shapes/nVersion 1.1.2/nCopyright/nMaple Studio/nCREDITS/nProducer/nAlan Park/nMei Tan/nLeo Ma/n"
			+ "Main Programmer/nLeo Ma/nTom Ho/nArt Designer/nLing Ko/nBo Lam/nGame Designer/nHao Lin/nMusic Composer/nRui Fang/n"
			+ "Tester/nWen Liu/nTom Ho/nMarketing /nNina Lau/nYan Guo/nAda Hu/n"
			+ "info@maple.example/n"
			+ "www.maple.example/n/n/n"
			+ "Harbor Mobile/n"
			+ "Vice President International/nMark Doyle/nDirector of International Development/n"
			+ "Jane Fowler/nProduction Development Manager/nRuth Baxter/nProducer/nNeil Parker/nAssociate Producer/n"
			+ "Owen Hart/nProject Manager/nEmma Dale/nQA Supervisor/nPeter Lane/nQA/nOscar Finch/n"
			+ "Ben Cole/nSam Reed/nLuke Marsh/nIan Grant/nDeployment Manager/n"
			+ "Dan Webb/nDeployment Co-Ordinator/nMax Stone/nDeployment Associate/nEric Vale/n"
			+ "Deployment Assistants/nJoe Pike/nRay Holt/nMarketing Director/nRob Quinn/n"
			+ "Public Relations/nAmy Frost/nProduct Marketing Manager/nZoe Knight/nSUPPORT/n"
			+ "For technical support, please contact support@harbor.example /n© 2007 Harbor Mobile Corp. All "
			+ "Rights Reserved. Wireless version developed by Maple Studio Corp.  Maple and its logo are "
			+ "trademarks of Maple Studio Corp.  “Tangram Super Shapes”, Harbor, Harbor Mobile and their "
			+ "respective logos are trademarks and/or registered trademarks of Harbor Group.  All rights reserved.  "
			+ "All other trademarks, logos and copyrights are property of their respective owners./n",
			
			// French
			"Tangram Formes parfaites/n"
			+ "Version 1.1.2/nCopyright/nMaple Studio/nCRÉDITS/nProducteur /nAlan Park/nMei Tan/nLeo Ma/nChef programmeur/n"
			+ "Leo Ma/nTom Ho/nArtiste/nLing Ko/nBo Lam/nConcepteur/nHao Lin/nMusique et son /nRui Fang/n"
			+ "Qualité /nWen Liu/nTom Ho/nMarketing/nNina Lau/nYan Guo/nAda Hu/n"
			+ "info@maple.example/n"
			+ "www.maple.example/n/n/n"
			+ "Harbor Mobile/n"
			+ "Vice-Président International/nMark Doyle/nDirectrice du Développement International/n"
			+ "Jane Fowler/nDirectrice du Développement Production/nRuth Baxter/nProducteur /nNeil Parker/nProducteur associé/n"
			+ "Owen Hart/nChef de projet/nEmma Dale/nResponsable AQ/nPeter Lane/nAQ/nOscar Finch/n"
			+ "Ben Cole/nSam Reed/nLuke Marsh/nIan Grant/nDirecteur Distribution/n"
			+ "Dan Webb/nCoordinateur Distribution/nMax Stone/nPartenaire Distribution/nEric Vale/n"
			+ "Assistants Distribution/nJoe Pike/nRay Holt/nDirecteur Marketing/nRob Quinn/n"
			+ "Relations publiques/nAmy Frost/nDirecteur Marketing Produit/nZoe Knight/nASSISTANCE/n"
			+ "Pour toute assistance technique, contacter support@harbor.example /n© 2007 Harbor Mobile Corp. "
			+ "Tous Droits Réservés. Version Wireless développée par Maple Studio Corp. Maple et son "
			+ "logo sont des marques commerciales de Maple Studio Corp.  “Tangram Formes parfaites”, "
			+ "Harbor, Harbor Mobile et leurs logos respectifs sont des marques commerciales et/ou des marques"
			+ " déposées de Harbor Group. Tous droits réservés. Tous les autres logos, marques commerciales et copyrights appartiennent à leurs propriétaires respectifs.",
			
			// German
			"Tangram Superformen/n"
			+ "Version 1.1.2/nCopyright/nMaple Studio/nMITWIRKENDE/nProduzenten/n"
			+ "Alan Park/nMei Tan/nLeo Ma/nLeitender Programmierer/nLeo Ma/nTom Ho/n"
			+ "Künstler/nLing Ko/nBo Lam/nDesigner/nHao Lin/nMusik und Ton/nRui Fang/n"
			+ "QS/nWen Liu/nTom Ho/nMarketing/nNina Lau/nYan Guo/nAda Hu/n"
			+ "info@maple.example/n"
			+ "www.maple.example/n/n/n"
			+ "Harbor Mobile/n"
			+ "Internationaler Vizepräsident/nMark Doyle/nDirektor für Internationale Produktentwicklung/nJane Fowler/nProduktionsleitung/n"
			+ "Ruth Baxter/nProduzent/nNeil Parker/nAufnahmeleiter/nOwen Hart/nProjektleitung/n"
			+ "Emma Dale/nQS-Leitung/nPeter Lane/nQS/nOscar Finch/nBen Cole/nSam Reed/n"
			+ "Luke Marsh/nIan Grant/nDeployment-Manager/nDan Webb/nDeployment-Koordinator/n"
			+ "Max Stone/nDeployment-Associate/nEric Vale/nDeployment-Assistenten/n"
			+ "Joe Pike/nRay Holt/nMarketing Direktor/nRob Quinn/nPR/n"
			+ "Amy Frost/nProdukt Marketing Manager/nZoe Knight/nSUPPORT/n"
			+ "Technischen Support erhältst du über support@harbor.example /n© 2007 Harbor Mobile Corp. Alle Rechte vorbehalten. "
			+ "Wireless Version entwickelt von Maple Studio Corp. Maple und seine Logos sind Markenzeichen von "
			+ "Maple Studio Corp. “Tangram Superformen“, Harbor, Harbor Mobile und ihre jeweiligen Logos sind "
			+ "Markenzeichen und/oder registrierte Markenzeichen von Harbor Group. Alle Rechte vorbehalten. Alle anderen "
			+ "Markenzeichen, Logos and Urheberrechte sind Eigentum ihrer jeweiligen Besitzer. ",
			
			// Spanish
			"Tangram Grandes Formas/nVersión 1.1.2/nDerechos de autor/nMaple Studio/nCRÉDITOS/nProductor/n"
			+ "Alan Park/nMei Tan/nLeo Ma/nProgramador jefe/nLeo Ma/nTom Ho/nArtista/nLing Ko/n"
			+ "Bo Lam/nDiseñador/nHao Lin/nMúsica y sonido/nRui Fang/nControl de calidad/nWen Liu/n"
			+ "Tom Ho/nMarketing/nNina Lau/nYan Guo/nAda Hu/n"
			+ "info@maple.example/n"
			+ "www.maple.example/n/n/n"
			+ "Harbor Mobile/n"
			+ "Vicepresidente internacional/nMark Doyle/n"
			+ "Directora de desarrollo internacional /nJane Fowler/n"
			+ "Responsable de desarrollo de la producción/nRuth Baxter/nProductor/nNeil Parker/n"
			+ "Productor asociado/nOwen Hart/nDirectora de proyecto/nEmma Dale/n"
			+ "Supervisor de control de calidad/nPeter Lane/nControl de calidad /nOscar Finch/n"
			+ "Ben Cole/nSam Reed/nLuke Marsh/nIan Grant/nResponsable de implementación/n"
			+ "Dan Webb/nCo-ordinador de implementación/nMax Stone/nAsociado de implementación/n"
			+ "Eric Vale/nAsistentes de implementación/nJoe Pike/nRay Holt/n"
			+ "Director de marketing/nRob Quinn/nRelaciones públicas/nAmy Frost/n"
			+ "Responsable de marketing del producto/nZoe Knight/n"
			+ "ASISTENCIA TÉCNICA/nPara recibir asistencia técnica, contáctanos en support@harbor.example /n© 2007 Harbor Mobile Corp. Todos los derechos reservados. "
			+ "Versión Wireless desarrollada por Maple Studio Corp. Maple y su logotipo son marcas comerciales de "
			+ "Maple Studio Corp. “Tangram Grandes Formas”, Harbor, Harbor Mobile y sus respectivos logotipos son marcas "
			+ "comerciales y/o marcas registradas de Harbor Group. Todos los derechos reservados. Todas las demás marcas comerciales, logotipos y derechos de autor son propiedad de sus respectivos dueños. ",
			
			// Italian
			"Tangram Super Forme/n"
			+ "Versione 1.1.2/nDiritti d'autore/nMaple Studio/nRINGRAZIAMENTI/nProduttore/n"
			+ "Alan Park/nMei Tan/nLeo Ma/nPrimo programmatore/nLeo Ma/nTom Ho/nArtista/nLing Ko"
			+ "/nBo Lam/nDesigner/nHao Lin/nMusica e suoni/nRui Fang/nCQ/nWen Liu/"
			+ "nTom Ho/nMarketing/nNina Lau/nYan Guo/nAda Hu/n"
			+ "info@maple.example/n"
			+ "www.maple.example/n/n/n"
			+ "Harbor Mobile/n"
			+ "Vicepresidente Internazionale/nMark Doyle/nDirettore Sviluppo Internazionale/n"
			+ "Jane Fowler/nResponsabile Sviluppo Produzione/nRuth Baxter/nProduttore/nNeil Parker/n"
			+ "Produttore Associato/nOwen Hart/nResponsabile di Progetto/nEmma Dale/nSupervisore Controllo Qualità/n"
			+ "Peter Lane/nControllo Qualità/nOscar Finch/nBen Cole/nSam Reed/n"
			+ "Luke Marsh/nIan Grant/nResponsabile Implementazione/nDan Webb/nCoordinatore Implementazione/n"
			+ "Max Stone/nAssociato Implementazione/nEric Vale/nAssistenti Implementazione/nJoe Pike/n"
			+ "Ray Holt/nDirettore Marketing/nRob Quinn/nPubbliche Relazioni/nAmy Frost/nResponsabile "
			+ "Marketing Prodotto/nZoe Knight/nSUPPORTO/nPer il supporto tecnico, si prega di contattare support@harbor."
			+ "example /n© 2007 Harbor Mobile Corp. Tutti i diritti riservati. Versione Wireless sviluppata da Maple Studio Corp. "
			+ "Maple e i suoi loghi sono marchi commerciali di Maple Studio Corp. “Tangram Super Forme”, Harbor, Harbor Mobile e "
			+ "i loro rispettivi loghi sono marchi commerciali e/o marchi commerciali registrati di Harbor Group. Tutti i diritti riservati. "
			+ "Tutti gli altri marchi commerciali, loghi e diritti d'autore sono proprietà dei loro rispettivi proprietari. ",
			
			
	};
	
	/**
	 * Five language rows of twelve steps each, where step k carries the same instruction in every
	 * language. A tutorial can therefore keep one step counter and read tutorialSteps[lang][step].
	 * Index 11 is the completion message, so valid steps run from 0 to 11, and tutorialSteps[2][7]
	 * is the German instruction for the # restart key. Unlike the intro text, these strings
	 * contain no /n markers, so each step is one unbroken string.
	 */
	public static final String[][] tutorialSteps = {
			// English
			{ "Press Left/Right or 4/6 to control the cursor to select a Tangram.", 
			"Press Ok or 5 to confirm the selection and pick up the selected Tangram.", 
			"Press * to put the Tangram back.", 
			"Based on the previous steps, select and pick up a Tangram.", 
			"Press Up/Down/Left/Right or 2/4/6/8 to control the position of Tangram which has been chosen.", 
			"Press 1 to rotate the Tangram to the left and press 3 to rotate the Tangram to the right.", 
			"Press Ok or 5 to place the selected Tangram in the glowing area of the puzzle.", 
			"Press # to remove all of the Tangram's and restart the game.", 
			"Based on the previous steps, place another Tangram in the puzzle.", 
			"You can pick up and move a piece you've already placed by selecting the shape again from the bottom of the screen.", 
			"Great! Now press # to remove all pieces and try to complete the whole puzzle ", 
			"Congratulations! You've completed the Tutorial!" }, 
			
			// French
			{ "Appuie sur Gauche/Droite ou 4/6 pour contrôler le curseur et choisir un Tangram.", 
			"Appuie sur OK ou 5 pour confirmer la sélection et transférer le Tangram choisi.", 
			"Appuie sur * pour replacer le Tangram.", 
			"En suivant ces conseils, choisis et transfère un Tangram.", 
			"Appuie sur Haut/Bas/Gauche/Droite ou 2/4/6/8 pour ajuster la position du Tangram choisi.", 
			"Appuie sur 1 pour faire pivoter le Tangram vers la gauche et 3 pour le faire pivoter vers la droite.", 
			"Appuie sur OK ou 5 pour mettre le Tangram en place dans le puzzle.", 
			"Appuie sur # pour retirer tous les Tangrams et reprendre le jeu du début.", 
			"En suivant ces conseils, contrôle le Tangram suivant en utilisant les commandes.", 
			"Tu peux déplacer une pièce que tu as déjà placée en réselectionnant la forme correspondante en bas de l'écran. ", 
			"Bravo ! Appuie maintenant sur # pour effacer toutes les pièces et essaie de terminer le puzzle entier.", 
			"Félicitations ! Tu as terminé le didacticiel !"  }, 
		
			// Tutorial German
			{ "Drücke Links/Rechts oder 4/6, um mit Hilfe des Cursors ein Tangram zu wählen.", 
			"Drücke Ok oder 5, um die Wahl zu bestätigen und das gewählte Tangram aufzunehmen.", 
			"Drücke *, um das Tangram zurückzulegen.", 
			"Wähle mit Hilfe der vorhergehenden Schritte ein Tangram und nimm es auf.", 
			"Drücke Oben/Unten/Links/Rechts oder 2/4/6/8, um die Position des gewählten Tangrams zu kontrollieren.", 
			"Drücke 1, um das Tangram nach links zu drehen, und 3, um es nach rechts zu drehen.", 
			"Drücke Ok oder 5, um das gewählte Tangram im Puzzle zu platzieren.", 
			"Drücke #, um alle Tangrams zu entfernen und das Spiel neu zu starten.", 
			"Kontrolliere nun das folgende Tangram mit den gleichen Steuerungen wie in den vorhergehenden Schritten.", 
			"Du kannst schon abgelegte Stücke wiederaufnehmen and bewegen, indem du die jeweilige Form erneut vom unteren Bildschirmrand auswählst.", 
			"Phantastisch! Drücke nun #, um alle Stücke zu entfernen und versuche das ganze Puzzle abzuschließen.", 
			"Glückwunsch! Du hast den Lehrgang abgeschlossen."  }, 
		
			// Tutorial Spanish
			{ "Pulsa izquierda/derecha o 4/6 para controlar el cursor y seleccionar un Tangram.", 
			"Pulsa la tecla de acción o 5 para confirmar la selección y escoger el Tangram seleccionado.", 
			"Pulsa * para volver a colocar el Tangram.", 
			"Siguiendo los pasos anteriores, selecciona y coge un Tangram.", 
			"Pulsa arriba/abajo/izquierda/derecha o 2/4/6/8 para controlar la posición del Tangram elegido.", 
			"Pulsa 1 para girar el Tangram a la izquierda, y 3 para girarlo hacia la derecha.", 
			"Pulsa la tecla de acción o 5 para colocar el Tangram seleccionado en el puzzle.", 
			"Pulsa # para eliminar todos los Tangrams y reiniciar el juego.", 
			"Siguiendo los pasos anteriores, controla el siguiente Tangram utilizando los mismos controles.", 
			"Puedes seleccionar y mover una pieza que ya hayas colocado, seleccionando la forma de nuevo en la parte inferior de la pantalla. ", 
			"¡Genial! Ahora pulsa # para eliminar todas las piezas e intenta completar todo el puzzle. ",
			"¡Enhorabuena! ¡Has completado el tutorial!" }, 
		
			// Tutorial Italian
			{ "Premi Sinistra/Destra o 4/6 per spostare il cursore e selezionare un Tangram.", 
			"Premi Ok o 5 per confermare e raccogliere il Tangram selezionato.", 
			"Premi * per rimettere a posto il Tangram.", 
			"Seguendo queste istruzioni, seleziona e raccogli un Tangram.", 
			"Premi Su/Giù/Sinistra/Destra o 2/4/6/8 per controllare la posizione del Tangram scelto.", 
			"Premi 1 per ruotare il Tangram a sinistra e 3 per ruotarlo a destra.", 
			"Premi Ok o 5 per posizionare il Tangram selezionato nel puzzle.", 
			"Premi # per eliminare tutti i Tangram e ricominciare il gioco.", 
			"Seguendo queste istruzioni, controlla il seguente Tangram con gli stessi comandi.", 
			"Puoi raccogliere e spostare un pezzo che hai già posizionato riselezionando la forma dal fondo dello schermo.", 
			"Bravo! Ora premi # per rimuovere tutti i pezzi e prova a completare l’intero puzzle.", 
			"Complimenti! Hai completato il tutorial!" } };
	
};
